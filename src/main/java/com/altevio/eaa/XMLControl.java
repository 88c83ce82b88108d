/*
 * Loads an XML file into a DOM tree and edits two parts of it: the children of the first adapters
 * element and a librados-home element under the root. The constructor parses the file and caches
 * those nodes as fields, so all edits work on that one tree. Nothing reaches disk until toXML
 * writes the tree back to the same file name.
 */
package com.altevio.eaa;

import com.altevio.util.xml.XMLDocument;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

public class XMLControl {
	 private String fileName;
	 private XMLDocument xmlDoc;
	 private InputSource isource;
	 private Document doc;
	 private Element root;
	 private String content;
	 private String tagName;


	 private Node adaptersNode;
	 private Node adapterNode;
	 private Node adapterChildNode;
	 private Node adapterChildNodeText;
	 private Node libradosHomeNode;
	 private Node libradosHomeNodeText;




	 private NodeList adapterList;
	 private NodeList adaptersList;
	 private NodeList adapterChildList;
	 private NodeList libradosHomeList;

	 public XMLControl(String fileName) throws Exception{
		  this.fileName = fileName;
		  // Default parser
		  DOMParser parser = new DOMParser();
		  // Do not resolve external entities
		  parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
		  // With both external entity features off, the parser does not load external entity
		  // content while reading the file.
		  parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		  // Specify XMLDocument file to parse
		  isource = new InputSource(fileName);

		  // Parse document
		  parser.parse(isource);

		  // Get the parsed XMLDocument object
		  doc = parser.getDocument();

		  // Get child nodes
		  root = doc.getDocumentElement();
		  adaptersList = root.getElementsByTagName("adapters");
		  // Only the first adapters element anywhere below the root is used; if there is none,
		  // item(0) returns null and the next line throws NullPointerException.
		  adaptersNode = adaptersList.item(0);

		  // getChildNodes returns a live list, so adapterList reflects removals and additions made
		  // later.
		  adapterList = adaptersNode.getChildNodes();

		  libradosHomeList = root.getElementsByTagName("librados-home");

		  tagName = root.getTagName();


	 }

	 /**
	  * Appends one adapter element for each licensed entry, in array order, with display-name,
	  * jndi-name and services-factory children in that order; unlicensed entries are skipped.
	  */
	 public void addAdapters(AdapterEntry[] aeList){

		 for(int i = 0; i < aeList.length; i++){

			 if(aeList[i].isLicensed()){
				 Element adapterElement =  doc.createElement("adapter");
				 Element adapterDisplayName =  doc.createElement("display-name");
				 Element adapterJndiName =  doc.createElement("jndi-name");
				 Element adapterServicesFactory =  doc.createElement("services-factory");

				 Text adapterDisplayNameText =  doc.createTextNode(aeList[i].getDisplayName());
				 Text adapterJndiNameText =  doc.createTextNode(aeList[i].getJndiName());
				 Text adapterServicesFactoryText =  doc.createTextNode(aeList[i].getServicesFactoryName());
				 adapterDisplayName.appendChild(adapterDisplayNameText);
				 adapterJndiName.appendChild(adapterJndiNameText);
				 adapterServicesFactory.appendChild(adapterServicesFactoryText);

				 adapterElement.appendChild(adapterDisplayName);
				 adapterElement.appendChild(adapterJndiName);
				 adapterElement.appendChild(adapterServicesFactory);

				 adaptersNode.appendChild(adapterElement);

			 }
		 }
	 }

	 public void removeAllAdapters(){

		// The list is live, so removing item 0 shifts the rest down until it is empty; whitespace
		// text and comments are removed too, not only adapter elements.
		adapterChildList = adaptersNode.getChildNodes();

		 while (adapterChildList.getLength() > 0) {
			 adaptersNode.removeChild(adapterChildList.item(0));
		 }
	 }

	 /**	 Removes one adapter from the adapters section.
	 *	Each adapter element is checked, if the text of its
	 *	display-name equals the adapterToRemove then this element
	 * 	is removed.
	 */
	 public void removeAdapter(String adapterToRemove) throws DOMException{

		boolean adapterFound = false;
		for(int n = 0; n < adapterList.getLength(); n++){
			adapterNode = adapterList.item(n);
			adapterChildList = adapterNode.getChildNodes();

			for(int x = 0; x < adapterChildList.getLength(); x++){
				adapterChildNode = adapterChildList.item(x);
				if(adapterChildNode.getNodeName().compareTo("display-name") == 0) {

					// Only the first child of display-name is compared, and only when it is a text
					// node.
					adapterChildNodeText = adapterChildNode.getFirstChild();
					if((adapterChildNodeText.getNodeType() == Node.TEXT_NODE)
							&& (adapterChildNodeText.getNodeValue().compareTo(adapterToRemove) == 0)){


						adapterFound = true;
						adaptersNode.removeChild(adapterNode);
						System.out.println("Adapter " + adapterChildNodeText.getNodeValue() + " was removed");
						// After a removal the live list has shifted, so the search stops at the
						// first match.
						break;

					}
				}
			}
			if(adapterFound) break;
		}
		if(adapterFound == false) System.out.println("The adapter was not found.");


	 }

	 /***
	  *  Removes the first librados-home element from its parent
	  *  if its text equals findArg.
	  * @param findArg
	  * @throws DOMException
	  */
	 public boolean removeLibradosHome(String findArg) throws DOMException{
		 boolean foundHome = false;

		 // Only the first librados-home in document order is checked; any others are left as they
		 // are.
		 if(libradosHomeList.getLength() > 0){
			 libradosHomeNode = libradosHomeList.item(0);
			 libradosHomeNodeText = libradosHomeNode.getFirstChild();

			 if(libradosHomeNodeText.getNodeType()
							== Node.TEXT_NODE && libradosHomeNodeText.getNodeValue()
							.compareTo(findArg)==0){
				 // root.removeChild needs the element to be a direct child of root; one found
				 // deeper in the tree makes it throw DOMException.
				 root.removeChild(libradosHomeNode);
				 foundHome = true;
			 } else{
				 foundHome = false;
			 }

		 } else {
			 foundHome = false;
		 }

		 return foundHome;
	 }



	 /***
	  * Appends a new librados-home element with the content from
	  * newHome.
	  * @param newHome
	  */
	 public void addLibradosHome(String newHome) {
		 // The new element is appended as the last child of root, not where the removed one stood.
		 Element homeElement =  doc.createElement("librados-home");
		 Text homeElementText =  doc.createTextNode(newHome);
		 homeElement.appendChild(homeElementText);
		 root.appendChild(homeElement);
	 }

	 // Print XML document via XMLDocument
	 public void toXML() throws Exception {
		  // The tree is printed to fileName with UTF-8 encoding set, replacing the file the
		  // constructor parsed.
		  xmlDoc = new XMLDocument(doc);
		  xmlDoc.setPrintEncoding("UTF-8");
		  xmlDoc.print(fileName);

	 }
}
