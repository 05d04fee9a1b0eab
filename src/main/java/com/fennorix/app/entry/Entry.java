package com.fennorix.app.entry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import com.fennorix.CIL.charge.ChargeCallback;
import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.CIL.entry.DelayLoad;
import com.fennorix.app.addin.Addin;
import com.fennorix.app.addin.ads_impl.AdsImplAddin;
import com.fennorix.app.addin.billing.BillingAddin;
import com.fennorix.app.addin.browser.Browser;
import com.fennorix.engine.game.Game;

/**
 * @see Game
 */
public abstract class Entry extends Game {
	/**
	 * Read only in onCreate, so it must be set before that to have any effect.
	 */
	public static boolean ReportEnable = true;
	/** @brief whether or not genuine */
	private boolean isGenuine;
	/** @brief reporting plugin */
	private Reporting reporting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ReportEnable)
			reporting = newInstance(this);
	}

	/**
	 * Create a new instance of Reporting plugin.
	 * 
	 * @param parent
	 *            Context
	 * @return Reporting plugin
	 */
	protected abstract Reporting newInstance(Entry parent);

	private void displayAddins() {
		if (addins == null)
			return;
		for (Addin addin : addins)
			if (addin != null)
				addin.display();
	}

	/**
	 * Held only until initializeAddins runs, then cleared, so addins are created once.
	 */
	private Class<?>[] addinClasses;
	private Addin[] addins;

	/**
	 * Must be called before setCurrentDisplay, which consumes and clears the list.
	 */
	public void registerAddins(Class<?>[] addins) {
		addinClasses = addins;
	}

	/**
	 * Each class is created with its no-arg constructor and then given onCreate. A null class
	 * leaves a null slot. An exception stops the loop and leaves the remaining slots null, and the
	 * class list is cleared either way.
	 */
	private void initializeAddins() {
		if (addinClasses == null)
			return;

		try {
			addins = new Addin[addinClasses.length];
			for (int i = 0; i < addinClasses.length; i++) {
				Class<?> addinClass = addinClasses[i];
				if (addinClass == null)
					continue;

				addins[i] = (Addin) addinClass.newInstance();
				addins[i].onCreate(this);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		addinClasses = null;
	}

	/**
	 * Gets addin.
	 * 
	 * @param key
	 *            addin key
	 * @return addin
	 */
	public Addin getAddin(Class<?> key) {
		if (addins == null || key == null)
			return null;

		for (Addin addin : addins) {
			if (addin == null)
				continue;
			// Requires an exact class match; a subclass of key is not returned.
			if (addin.getClass().equals(key))
				return addin;
		}
		return null;
	}

	/**
	 * Invoke third-party interface
	 * 
	 * @param object
	 *            Entry interface unique key
	 * @param s
	 *            parameters
	 * @return object
	 */
	public Object invokeThirdpartyInterface(Object object, Object... s) {
		if (addins != null) {
			for (Addin addin : addins) {
				if (addin == null)
					continue;
				String interfaceKeyName = addin.getInterfaceKeyName();
				// The first registered addin whose key name is a prefix of object.toString()
				// handles the call, so registration order settles overlapping keys. object must
				// not be null.
				if (interfaceKeyName != null
						&& object.toString().startsWith(interfaceKeyName))
					return addin.invokeThirdpartyInterface(object, s);
			}
		}
		return null;
	}

	/**
	 * Create dialog box and display
	 * 
	 * @param id
	 *            dialog identification
	 * @return dialog pane
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		if (addins != null) {
			for (Addin addin : addins) {
				if (addin == null)
					continue;
				// The first addin that returns a dialog wins. The base class is asked only if none
				// does.
				dialog = addin.onCreateDialog(id);
				if (dialog != null)
					return dialog;
			}
		}
		return super.onCreateDialog(id);
	}

	/**
	 * Called before the dialog is shown
	 * 
	 * @param id
	 *            dialog ID
	 * @param dialog
	 *            dialog to be displayed
	 */
	@Override
	public void onPrepareDialog(int id, Dialog dialog) {
		// Every addin sees the prepare call, after the base class.
		super.onPrepareDialog(id, dialog);
		if (addins != null) {
			for (Addin addin : addins) {
				if (addin == null)
					continue;
				addin.onPrepareDialog(id, dialog);
			}
		}
	}

	private AdsImplAddin adsAddin;

	/**
	 * The result is cached once found. While addins is null, nothing is cached and null is
	 * returned.
	 */
	private AdsImplAddin getAdsAddin() {
		if (addins != null && adsAddin == null) {
			for (Addin addin : addins) {
				if (addin != null && addin instanceof AdsImplAddin) {
					adsAddin = (AdsImplAddin) addin;
					break;
				}
			}
		}
		return adsAddin;
	}

	private BillingAddin billingAddin;

	private BillingAddin getBillingAddin() {
		if (addins != null && billingAddin == null) {
			for (Addin addin : addins) {
				if (addin != null && addin instanceof BillingAddin) {
					billingAddin = (BillingAddin) addin;
					break;
				}
			}
		}
		return billingAddin;
	}

	/**
	 * Display game view
	 * 
	 * @param view
	 *            game view
	 */
	@Override
	public void setCurrentDisplay(View view) {
		// Addins are created here, on the first display, not in onCreate.
		initializeAddins();

		adsAddin = getAdsAddin();
		if (adsAddin != null) {
			// With an ads addin, the game view is nested in game_view and the ad container is
			// handed to the addin. Otherwise the base class shows the view directly.
			setContentView(R.layout.game_view);

			LinearLayout layout = findViewById(R.id.gameView);
			layout.addView(view);
			LinearLayout relativeLayout = findViewById(R.id.adRelativeLayout);
			adsAddin.setBannerParentView(relativeLayout);
		} else
			super.setCurrentDisplay(view);
		displayAddins();
		// Addins get delayLoad only when the base class runs this loader.
		setDelayLoad(new DelayLoad() {
			public void load() {
				if (addins == null)
					return;
				for (Addin addin : addins) {
					if (addin != null)
						addin.delayLoad();
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		if (addins == null)
			return;
		for (Addin addin : addins) {
			if (addin != null)
				addin.onStart();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (addins == null)
			return;
		for (Addin addin : addins) {
			if (addin != null)
				addin.onStop();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (reporting != null)
			reporting.onResume();

		if (addins == null)
			return;
		for (Addin addin : addins) {
			if (addin != null)
				addin.onResume();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (reporting != null)
			reporting.onPause();

		if (addins == null)
			return;
		for (Addin addin : addins) {
			if (addin != null)
				addin.onPause();
		}
	}

	@Override
	public void onBackPressed() {
		// Back key does nothing
	}

	@Override
	public void onDestroy() {
		// Each addin is disposed and its slot cleared before the base class is destroyed.
		if (addins != null) {
			for (int i = 0; i < addins.length; i++) {
				if (addins[i] != null) {
					addins[i].dispose();
					addins[i] = null;
				}
			}
			addins = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows a URL in the system browser, the billing addin or the internal
	 * browser.
	 * 
	 * @param url
	 *            URL, optionally prefixed by a tag
	 */
	@Override
	public void show(String url) {
		final String SystemBrowserTag = "[systemBrowser]";
		final String BillingBrowserTag = "[billingBrowser]";
		// The tag is expected at the front: its length is cut from the start, e.g.
		// "[systemBrowser]" + url leaves url.
		if (url.contains(SystemBrowserTag))
			super.show(url.substring(SystemBrowserTag.length()));
		else if (url.equalsIgnoreCase(BillingBrowserTag)) {
			billingAddin = getBillingAddin();
			if (billingAddin != null)
				billingAddin.showUrl();
		} else {
			try {
				// "[rate]" becomes this package's store page.
				if (url.equalsIgnoreCase("[rate]"))
					url = "https://play.google.com/store/apps/details?id="
							+ getPackageName();
				Browser.getInstance().show(this, "browser " + url);
				if (reporting != null)
					reporting.reportingData(url, Reporting.EmptyObjects);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Display advertising
	 * 
	 * @param flag
	 *            ads command passed to the ads addin
	 */
	public void showAds(String flag) {
		adsAddin = getAdsAddin();
		if (adsAddin != null)
			adsAddin.showAds(flag);
	}

	/**
	 * Share
	 */
	public void share() {
		share(null);
	}

	/**
	 * Share
	 * 
	 * @param text
	 *            text placed before the share content
	 */
	public void share(String text) {
		try {
			ApplicationInfo info = getApplicationInfo();
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);

			// Adding share data
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.app_name));
			// The result is "<app name> - <store URL>". A text argument is placed before it,
			// followed by " \n".
			String shareContent = getString(R.string.app_name)
					+ " - "
					+ "https://play.google.com/store/apps/details?id="
					+ info.packageName;
			if (text != null)
				shareContent = text + " \n" + shareContent;
			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
			startActivity(Intent.createChooser(sharingIntent, getTitle()));
			if (reporting != null)
				reporting.reportingData("share", Reporting.EmptyObjects);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Getting application name
	 * 
	 * @return application name
	 */
	public String getAppName() {
		return getString(R.string.app_name);
	}

	/**
	 * Show message box
	 * 
	 * @param message
	 *            message
	 * @param title
	 *            title
	 * @param listener
	 *            listener
	 */
	public void showMessageBox(String message, String title,
			CallbackListener listener) {
		// Posted to the handler so callers on any thread can ask for the dialog. It is built on
		// the thread that created this activity.
		Message msg = new Message();
		msg.what = HANDLER_SHOW_MESSAGEDIALOG;
		msg.obj = new MessageBoxArg(title, message, listener);
		handler.sendMessage(msg);
	}

	/**
	 * Exit game
	 */
	@Override
	public void exitGameMessageBox() {
		// A registered exit callback replaces the exit dialog entirely.
		if (getExitGameCallback() != null)
			getExitGameCallback().callback(null);
		else
			handler.sendEmptyMessage(HANDLER_SHOW_EXITDIALOG);
	}

	/**
	 * OutofMemoryError exit game
	 */
	@Override
	public void exitGameMessageBoxWithOutofMemory() {
		handler.sendEmptyMessage(HANDLER_SHOW_EXITDIALOG_OUTOFMEMORY);
	}

	/**
	 * Signify show message dialog action message
	 */
	public static final int HANDLER_SHOW_MESSAGEDIALOG = 0x1;
	/**
	 * Signify show internal browser action message
	 */
	public static final int HANDLER_SHOW_BROWSER = 0x2;
	/**
	 * Signify destroy internal browser action message
	 */
	public static final int HANDLER_DESTROY_BROWSER = 0x3;
	/**
	 * Signify show out-of-memory exit dialog action message
	 */
	public static final int HANDLER_SHOW_EXITDIALOG_OUTOFMEMORY = 0x4;

	/**
	 * Signify show exit dialog action message
	 */
	public static final int HANDLER_SHOW_EXITDIALOG = 0x0;
	/**
	 * Message handler
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SHOW_EXITDIALOG:
				showExitDialog();
				break;
			case HANDLER_SHOW_MESSAGEDIALOG:
				showMessageBox((MessageBoxArg) msg.obj);
				break;
			case HANDLER_SHOW_BROWSER:
				Browser.getInstance().showBrowserWindow(Entry.this);
				break;
			case HANDLER_DESTROY_BROWSER:
				Browser.getInstance().dispose();
				break;
			case HANDLER_SHOW_EXITDIALOG_OUTOFMEMORY:
				showOutofMemoryExitDialog();
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well, which does nothing
			// for a plain Handler.
			return false;
		}
	});

	/**
	 * @brief Listener for activity results
	 */
	public interface ActivityResultListener {
		void onActivityResult(int requestCode, int resultCode, Intent data);
	}

	public class MessageBoxArg {
		public String title;
		public String message;
		public CallbackListener listener;

		public MessageBoxArg(String title, String message,
				CallbackListener listener) {
			this.title = title;
			this.message = message;
			this.listener = listener;
		}
	}

	private void showMessageBox(final MessageBoxArg arg) {
		try {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(arg.title);
			builder.setMessage(arg.message);
			// Not cancelable, so the dialog closes only through a button and the listener always
			// receives 0 or 1.
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 0: ok pressed
							if (arg.listener != null)
								arg.listener.callback(0);
						}
					});
			builder.setNegativeButton(R.string.cancel,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// 1: cancel pressed
							if (arg.listener != null)
								arg.listener.callback(1);
						}
					});
			builder.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A billing addin may supply its own exit dialog.
	 */
	private void showExitDialog() {
		billingAddin = getBillingAddin();
		if (billingAddin != null)
			billingAddin.showExitDialog(this);
		else
			showExitDialogDefault();
	}

	/**
	 * Show exit dialog to quit game
	 */
	public void showExitDialogDefault() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.prompt));
		builder.setMessage(R.string.exit_message);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Calls the Game version directly; this class's override would only open
						// the dialog again.
						Entry.super.exitGameMessageBox();
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	private void showOutofMemoryExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.prompt));
		builder.setMessage(R.string.exit_game_outofmemory);
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Calls the Game version directly, not this class's override, which only
						// posts the dialog message.
						Entry.super.exitGameMessageBoxWithOutofMemory();
					}
				});
		builder.show();
	}

	/**
	 * Whether to allow the use of Push, for the third party use.
	 * 
	 * @return true of allowed to use Push, otherwise return false.
	 */
	public final boolean push() {
		// Always false, and final, so subclasses cannot turn Push on.
		return false;
	}

	/**
	 * Charge
	 * 
	 * @param price
	 *            price
	 * @param text
	 *            text
	 * @param channelObject
	 *            channel object
	 * @param callback
	 *            callback
	 * @param sceneId
	 *            scene id
	 * @param callbackObject
	 *            callback object
	 * @param loop
	 *            loop
	 */
	public void doCharge(String price, String text, String channelObject,
			ChargeCallback callback, int sceneId, Object callbackObject,
			boolean loop) {
		billingAddin = getBillingAddin();
		if (billingAddin != null)
			billingAddin.doCharge(price, text, channelObject, callback, sceneId,
					callbackObject, loop);
	}

	/**
	 * whether Incentivized Ad is ready to be shown
	 * 
	 * @return true or false
	 */
	public boolean incentivizedAdIsReady() {
		billingAddin = getBillingAddin();
		if (billingAddin != null)
			return billingAddin.incentivizedAdIsReady();
		return false;
	}

	/**
	 * Show Incentivized Ad
	 * 
	 * @param price
	 *            coins
	 * @param chargeType
	 *            charge type
	 * @param callbackObject
	 *            callback object
	 * @param callback
	 *            Callback
	 * @return true or false
	 */
	public boolean watchIncentivizedAds(String price, int chargeType,
			Object callbackObject, ChargeCallback callback) {
		billingAddin = getBillingAddin();
		if (billingAddin != null)
			return billingAddin.watchIncentivizedAds(price, chargeType,
					callbackObject, callback);
		return false;
	}

	private ActivityResultListener activityResultListener;

	public void setActivityResultListener(
			ActivityResultListener activityResultListener) {
		this.activityResultListener = activityResultListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// A listener replaces the base handling. Addins receive the result in both cases.
		if (activityResultListener != null)
			activityResultListener.onActivityResult(requestCode, resultCode,
					data);
		else
			super.onActivityResult(requestCode, resultCode, data);
		if (addins != null) {
			for (Addin addin : addins) {
				if (addin != null)
					addin.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Invoke onActivityResult
	 * 
	 * @param requestCode
	 *            requestCode
	 * @param resultCode
	 *            resultCode
	 * @param data
	 *            data
	 */
	public void invokeOnActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Lets a listener reach the base handling that onActivityResult skips while a listener is
		// set.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Whether or not sound enable on entry
	 * 
	 * @return either true or false
	 */
	public boolean soundEnableOnEntry() {
		billingAddin = getBillingAddin();
		if (billingAddin != null)
			return billingAddin.soundEnableOnEntry();
		// Sound is on by default when there is no billing addin.
		return true;
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * whether or not genuine.
	 * 
	 * @return true or false
	 */
	public boolean isGenuine() {
		return isGenuine;
	}

	/**
	 * Sets whether or not genuine.
	 * 
	 * @param genuine
	 *            whether or not genuine
	 */
	public void setGenuine(boolean genuine) {
		isGenuine = genuine;
	}

	@Override
	public void notifyDestroyed() {
		if (reporting != null)
			reporting.notifyDestroy();
		super.notifyDestroyed();
	}

	/**
	 * Getting custom properties
	 * 
	 * @param name
	 *            custom name
	 * @param defaultValue
	 *            default value
	 * @return custom value
	 */
	public final Object getCustomProperties(Object name, Object defaultValue) {
		// Without a reporting plugin, the default is returned as given.
		if (reporting != null)
			return reporting.getCustomProperties(name, defaultValue);
		return defaultValue;
	}

	/**
	 * Gets third-party data from the billing addin, or from the base class
	 * when there is none.
	 *
	 * @param key key
	 * @param defaultValue default value
	 * @return object
	 */
	@Override
	public final Object getThirdpartyData(Object key, Object defaultValue) {
		// A billing addin takes precedence over the base class.
		billingAddin = getBillingAddin();
		if (billingAddin != null)
			return billingAddin.getThirdpartyData(key, defaultValue);
		return super.getThirdpartyData(key, defaultValue);
	}

	/**
	 * The reporting data
	 *
	 * @param type The type of reporting data, such as Level, Stage, Item, simply
	 *             understood that it is a key in dictionary, a key can be anything.
	 * @param name A property of this starting data
	 */
	public final void reportingData(String type, Object... name) {
		// Both the reporting plugin and the billing addin receive the data; either one may be
		// absent.
		if (reporting != null)
			reporting.reportingData(type, name);
		billingAddin = getBillingAddin();
		if (billingAddin != null)
			billingAddin.reportingData(type, name);
	}
}
