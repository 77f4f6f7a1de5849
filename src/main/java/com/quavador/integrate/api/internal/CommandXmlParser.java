/*
 * Loads the custom_cmd.xml asset into a DOM tree and turns it into a list of CommandWord objects.
 * getDocument opens and parses the asset, and parseCommandXml walks every cmd element, collecting
 * the name attribute of each child element as that command's words. Any failure during loading or
 * parsing makes parseCommandXml return null instead of a list.
 */
package com.quavador.integrate.api.internal;

import android.content.Context;

import com.quavador.integrate.contract.internal.context.IntegrateContext;
import com.quavador.integrate.contract.speech.CommandWord;
import com.quavador.lyra.ailog.AILog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class CommandXmlParser {
    private static final String TAG = "CommandXmlParser";

    /**
     * Opens the named file from the app's assets and parses it into a DOM Document. A missing
     * asset throws IOException, and malformed XML throws SAXException. The asset
     * is closed either way.
     */
    public static Document getDocument(Context context, String assetFileName)
            throws IOException, ParserConfigurationException, SAXException {
        InputStream is = context.getResources().getAssets().open(assetFileName);
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(is);
        } finally {
            is.close();
        }
    }

    /**
     * Callers must handle a null result, which comes from a missing asset, malformed XML or any
     * other exception. A file with no cmd elements gives an empty list.
     */
    public static List<CommandWord> parseCommandXml() {
        List<CommandWord> lstOfCmd = new ArrayList<>();
        try {
            NodeList cmdNodes = getDocument(IntegrateContext.getInstance().getContext(),
                    "custom_cmd.xml").getElementsByTagName("cmd");
            int lenOuter = cmdNodes.getLength();
            for (int i = 0; i < lenOuter; i++) {
                Element cmdElement = (Element) cmdNodes.item(i);
                String cmd = cmdElement.getAttribute("name");

                // The child list also holds text nodes, such as the whitespace between tags. Only
                // element children are kept, and their tag name is not checked, so any child
                // element adds a word.
                NodeList wordNodes = cmdElement.getChildNodes();
                List<String> words = new ArrayList<>();
                int lenInner = wordNodes.getLength();
                for (int j = 0; j < lenInner; j++) {
                    Node wordNode = wordNodes.item(j);
                    if (wordNode.getNodeType() == Element.ELEMENT_NODE) {
                        words.add(((Element) wordNode).getAttribute("name"));
                    }
                }
                // For example, a cmd named "x" with two child elements named "a" and "b" passes
                // "x" and the array ["a", "b"] to newCommands, and everything it returns is
                // appended.
                lstOfCmd.addAll(CommandWord.newCommands(cmd, words.toArray(new String[0])));
            }
            AILog.i(TAG, "parseCommandXml: %s", lstOfCmd);
            return lstOfCmd;
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
