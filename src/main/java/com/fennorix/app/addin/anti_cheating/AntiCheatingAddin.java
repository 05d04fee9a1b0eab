/*
 * Checks the app's own signing signature against an expected value and reports the result to the
 * Entry. delayLoad reads an XML resource whose PackageName values under App elements fill
 * packageNames, then starts a thread on this object. run treats the first value as the expected
 * signature, compares it with the installed package's first signature and calls entry.setGenuine.
 * If exitIfNotGenuine is set and the check fails, the activity finishes and the process is killed.
 * The lifecycle callbacks do nothing.
 */
package com.fennorix.app.addin.anti_cheating;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Process;

import com.fennorix.CIL.util.Observable;
import com.fennorix.app.addin.Addin;
import com.fennorix.platform.device.ResourceMaster;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 反作弊插件
 * 
 */
public class AntiCheatingAddin extends Addin implements Runnable {

    /**
     * Null if the resource load throws. run's size() call then throws, the exception is printed,
     * and setGenuine is never called.
     */
    private List<String> packageNames;
    /**
     * Static, so one setting applies to every instance; run reads it only after a mismatch.
     */
    public static boolean exitIfNotGenuine = false;
    public static boolean pushIfNotGenuine = false;

    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    public void delayLoad() {
        try {
            // Folder and file are picked by index into ResourceMaster's name tables.
            InputStream inputStream = ResourceMaster.getResourceAsStream(ResourceMaster.s_FolderNames[1],
                    ResourceMaster.s_FileBinNames[14]);
            packageNames = loadCheatingPackageNames(inputStream);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside the try, so the check thread starts even when loading failed.
        new Thread(this).start();
    }

    @Override
    public void run() {

        try {
            // An empty list means there is no expected signature, so the check is skipped and the
            // genuine flag is left untouched.
            if (packageNames.size() == 0)
                return;
            // 第一项为正版签名
            String siginature = packageNames.get(0);
            PackageManager pm = entry.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(entry.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs = packageInfo.signatures;
            // Only the first certificate is compared, as the hex character string from
            // toCharsString, and the match must be exact.
            boolean genuine = sigs[0].toCharsString().equals(siginature);
            entry.setGenuine(genuine);
            if (exitIfNotGenuine && !genuine) {
                // finish closes the activity, then killProcess ends the whole process so nothing
                // else of the app keeps running.
                entry.finish();
                Process.killProcess(Process.myPid());
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void display() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void dispose() {

    }

    /**
     * Same DOM walk as Addin.loadClassnames, but it collects PackageName children of App elements,
     * ignoring case. Document order matters because run takes index 0 as the expected signature.
     */
    private List<String> loadCheatingPackageNames(InputStream myResourceAsStream) {
        List<String> list = new ArrayList<String>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(myResourceAsStream);
            Element rootElement = document.getDocumentElement();
            NodeList nodeList = rootElement.getElementsByTagName("App");
            for (int i = 0; i < nodeList.getLength(); i++) {
                NodeList childNodes = ((Element) nodeList.item(i)).getChildNodes();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node n = childNodes.item(j);
                    if (n.getNodeType() == Node.ELEMENT_NODE
                            && "PackageName".equalsIgnoreCase(n.getNodeName())) {
                        list.add(n.getFirstChild().getNodeValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    @Override
    public String getInterfaceKeyName() {
        return null;
    }
}
