/*
 * Abstract base for add-ins, each of which is both an Observable and an Observer. onCreate binds
 * an add-in to the hosting Entry, and subclasses supply the display, lifecycle and back-press
 * callbacks. The activity-result, dialog and keyed-call hooks default to doing nothing or
 * returning null. The static loadClassnames parses an XML stream and returns the text of each
 * className element found directly under an AddIn element.
 */
package com.fennorix.app.addin;

import android.app.Dialog;
import android.content.Intent;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.CIL.util.Observable;
import com.fennorix.CIL.util.Observer;
import com.fennorix.app.entry.Entry;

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
 * 所有插件的基类
 *
 */
public abstract class Addin extends Observable implements Observer, IDisposable {
    /**
     * Set only by onCreate and null until then, so subclass code that reads it must run after
     * onCreate.
     */
    public Entry entry;

    public void onCreate(Entry entry) {
        this.entry = entry;
    }

    public abstract void display();
    public abstract void onStart();
    public abstract void onStop();
    public abstract void onResume();
    public abstract void onPause();
    public abstract void onBackPressed();
    public abstract void dispose();
    public abstract void delayLoad();
    public abstract String getInterfaceKeyName();
    public void onActivityResult(int requestCode, int resultCode, Intent data){}
    public Object invokeThirdpartyInterface(Object key, Object... args){ return null; }
    public Dialog onCreateDialog(int id) { return null; }
    public void onPrepareDialog(int id, Dialog dialog) {}

    /**
     * Parses the whole stream with DOM and does not close it. Any failure is printed and the names
     * gathered so far are returned, so the result is never null but may be empty or partial.
     * Example: <Root><AddIn><className>a.B</className></AddIn></Root> gives [a.B].
     */
    public static List<String> loadClassnames(InputStream myResourceAsStream) {
        List<String> list = new ArrayList<String>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document document = builder.parse(myResourceAsStream);
            Element rootElement = document.getDocumentElement();
            // getElementsByTagName searches all descendants, so AddIn elements at any depth count,
            // in document order.
            NodeList nodeList = rootElement.getElementsByTagName("AddIn");
            for (int i = 0; i < nodeList.getLength(); i++) {
                NodeList childNodes = ((Element) nodeList.item(i)).getChildNodes();
                for (int j = 0; j < childNodes.getLength(); j++) {
                    Node n = childNodes.item(j);
                    if (n.getNodeType() == Node.ELEMENT_NODE
                            && "className".equalsIgnoreCase(n.getNodeName())) {
                        // Only the first child's value is read. An empty className element has no
                        // child, so it throws and ends the walk with the partial list.
                        list.add(n.getFirstChild().getNodeValue());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
