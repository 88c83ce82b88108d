package com.altevio.util.xml;

import java.io.File;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/**
 * Stand-in for the maker's XML printer, which is not available here: writes a DOM document to a
 * file through the JDK's javax.xml.transform.
 */
public class XMLDocument {
	private Document doc;
	private String printEncoding = "UTF-8";

	public XMLDocument(Document doc) {
		this.doc = doc;
	}

	public void setPrintEncoding(String printEncoding) {
		this.printEncoding = printEncoding;
	}

	public void print(String fileName) throws Exception {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.ENCODING, printEncoding);
		transformer.transform(new DOMSource(doc), new StreamResult(new File(fileName)));
	}
}
