package com.quadevio.data;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads the entity XML of the HP ALM REST API:
 * Entity elements holding {@code <Field Name="n"><Value>v</Value></Field>}
 */
public class XML {

    /** Fields of the first Entity, loaded by {@link #loadData()} */
    public Map<String, String> data = new HashMap<String, String>();

    private String content;

    public XML(String content) {
        this.content = content;
    }

    /**
     * Fill data with the fields of the first Entity
     */
    public void loadData() throws SAXException, ParserConfigurationException, IOException {
        List<Map<String, String>> entities = getEntities();
        if (!entities.isEmpty()) {
            data.putAll(entities.get(0));
        }
    }

    /**
     * @param testId id of the test
     * @return the name of the Entity whose id is testId, null when none
     */
    public String getPlanName(int testId) throws SAXException, ParserConfigurationException, IOException {
        for (Map<String, String> entity : getEntities()) {
            if (String.valueOf(testId).equals(entity.get("id"))) {
                return entity.get("name");
            }
        }
        return null;
    }

    /**
     * @param name name of the cycle
     * @return the id of the last Entity whose name is name, 0 when none
     */
    public int getLastCycle(String name) throws SAXException, ParserConfigurationException, IOException {
        int id = 0;
        for (Map<String, String> entity : getEntities()) {
            if (name != null && name.equals(entity.get("name"))) {
                id = Integer.parseInt(entity.get("id"));
            }
        }
        return id;
    }

    private List<Map<String, String>> getEntities() throws SAXException, ParserConfigurationException, IOException {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(content)));
        List<Map<String, String>> entities = new ArrayList<Map<String, String>>();
        NodeList entityNodes = document.getElementsByTagName("Entity");
        for (int i = 0; i < entityNodes.getLength(); i++) {
            Map<String, String> fields = new HashMap<String, String>();
            NodeList fieldNodes = ((Element) entityNodes.item(i)).getElementsByTagName("Field");
            for (int j = 0; j < fieldNodes.getLength(); j++) {
                Element field = (Element) fieldNodes.item(j);
                NodeList values = field.getElementsByTagName("Value");
                fields.put(field.getAttribute("Name"), values.getLength() > 0 ? values.item(0).getTextContent() : "");
            }
            entities.add(fields);
        }
        return entities;
    }
}
