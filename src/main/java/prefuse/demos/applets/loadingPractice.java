/*
 * Holds three separate loaders that fill shared fields from a local JSON file, a web JSON address
 * and a local XML file, plus a writer that saves temp_nodes and temp_edges as GraphML to
 * outputFileLocation. init runs read_web_json and then write_xml. write_xml uses whatever the
 * vectors hold at that moment. read_json and read_web_json both add to temp_nodes, while read_xml
 * fills only the names and types lists. Every method prints its errors instead of throwing them,
 * so a failed step leaves the state partly filled.
 */
package prefuse.demos.applets;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import prefuse.util.ui.JPrefuseApplet;

public class loadingPractice extends JPrefuseApplet {

	/**
	 * Input for read_xml, a relative path resolved against the working directory.
	 */
	String xmlFileLocation = "../data/dataMyneDemo_2.xml";
	/**
	 * Input for read_json, also relative to the working directory.
	 */
	String jsonFileLocation = "../data/myInput.json";
	String outputFileLocation = "myOutputTESTTHREE.xml";
	/**
	 * Can be overridden with the dmURL system property; the value is read once when the applet
	 * object is built.
	 */
	String dmURL = System.getProperty("dmURL", "http://api.example/django/test-api/");

	/**
	 * Set by read_xml and kept after it returns.
	 */
	File file;
	DocumentBuilderFactory dbf;
	DocumentBuilder db;
	Document doc;
	NodeList nodeLst;
	PrintWriter out;

	/**
	 * read_xml adds one entry per item element, and nameCounter rises with it, so the counter
	 * equals names.size() after each run.
	 */
	Vector<String> names = new Vector<String>();
	int nameCounter = 0;
	Vector<String> types = new Vector<String>();
	int typeCounter = 0;
	
	/**
	 * The loaders here do no name check, so repeated names and ids become repeated entries.
	 */
	Vector<TempNode> temp_nodes = new Vector<TempNode>();
	Vector<TempLink> temp_edges = new Vector<TempLink>();
	
	public void init() {
		read_web_json();
		write_xml();
	}

	/**
	 * Expects an object whose "results" array holds, at index 0, an object with a "nodes" array of
	 * name and category pairs. Only that first result is read, and no edges are made.
	 */
	public void read_json() {
		
		try{	  
			//reads the file from a computer, instead of reading it directly from URL
			FileInputStream is = new FileInputStream(jsonFileLocation);
			DataInputStream dis = new DataInputStream(is);
			String jsontxt = "";
			// Reads lines while the stream reports available bytes and joins them without
			// newlines.
			while (dis.available() > 0) {
				String in = dis.readLine();
				jsontxt = jsontxt + in;
			} 
			System.out.println(jsontxt);
			JSONObject data = new JSONObject(jsontxt);
			
			JSONArray results = data.getJSONArray("results");
			JSONObject result_object = results.getJSONObject(0);
			
			JSONArray nodes = result_object.getJSONArray("nodes");
			for(int i=0; i<nodes.length(); i++){
				JSONObject n = nodes.getJSONObject(i);
				String _name = n.getString("name");
				String _category = n.getString("category");
				// Ids are list positions, so three nodes get "0", "1" and "2".
				String _id = Integer.toString(i);
				
				TempNode n2 = new TempNode(_name, _category, _id);
				temp_nodes.add(n2);
			}
			
			for(int j=0; j<temp_nodes.size(); j++){
				System.out.print(temp_nodes.elementAt(j).name);
				System.out.print(", ");
				System.out.println(temp_nodes.elementAt(j).type);
			}
		}
		catch(IOException e) {
			e.printStackTrace();
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Reads the same two-level result shape as a results list whose entries each carry a nested
	 * results list. Every result and sub-result becomes a new node with no name check, and each
	 * gets one edge from its parent.
	 */
	public void read_web_json() {
		
		try{	  
			URL url = new URL(dmURL);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(url.openStream()));

			String inputLine;
			String webtxt = "";
			while ((inputLine = in.readLine()) != null){
				webtxt = webtxt + inputLine;
				System.out.println(inputLine);
				}
			in.close();

			JSONObject webData = new JSONObject(webtxt);
			System.out.println(webData);
			
			//create root node
			TempNode rootNode = new TempNode("Root", "None", "Root");
			rootNode.root = true;
			temp_nodes.add(rootNode);
			
			//get connections
			JSONArray results = webData.getJSONArray("results");
			for(int i=0; i<results.length(); i++){
				JSONObject n = results.getJSONObject(i);
				String _name = n.getString("name");
				String _category = n.getString("category");
				String _id = n.getString("id");
				
				TempNode n2 = new TempNode(_name, _category, _id);
				temp_nodes.add(n2);
				TempLink l2 = new TempLink(rootNode.id, n2.id);
				temp_edges.add(l2);
				
				//get sub-connections
				JSONArray sub_results = n.getJSONArray("results");
				for(int j=0; j<sub_results.length(); j++){
					JSONObject o = sub_results.getJSONObject(j);
					String _name2 = o.getString("name");
					String _cat2 = o.getString("category");
					String _id2 = o.getString("id");
					
					TempNode n3 = new TempNode(_name2, _cat2, _id2);
					temp_nodes.add(n3);
					
					TempLink l3 = new TempLink(n2.id, n3.id);
					temp_edges.add(l3);
					// Prints the running edge count after each level-2 edge.
					System.out.println(temp_edges.size());
				}
			}
		}catch(FileNotFoundException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} catch(JSONException e) {
			e.printStackTrace();
		}
	}	

	/**
	 * For each item element, joins the trimmed text of all its descendant name elements into one
	 * string, and does the same for type elements. Example: an item holding two name elements "
	 * Ann " and "Lee" gives "AnnLee".
	 */
	public void read_xml() {
		try{	  

			file = new File(xmlFileLocation);
			dbf = DocumentBuilderFactory.newInstance();
			//don't resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			db = dbf.newDocumentBuilder();
			doc = db.parse(file);
			// Merges adjacent text nodes, so each element's text comes in fewer pieces.
			doc.getDocumentElement().normalize();
			System.out.println("Root element is: " + doc.getDocumentElement().getNodeName());

			NodeList listOfLinks = doc.getElementsByTagName("item");
			int totalLinks = listOfLinks.getLength();
			System.out.println(totalLinks);
			for(int i=0; i<totalLinks; i++){
				Element element = (Element) listOfLinks.item(i);
				
				// Starting from the empty string means an item with no name element adds "" rather
				// than null.
				String name_ = ""; //must set it to = "" 
				String type_ = "";

				NodeList name = element.getElementsByTagName("name");
				for(int j=0; j<name.getLength(); j++){
					Element n = (Element) name.item(j);
					
					StringBuffer sb = new StringBuffer();
					Node child = n.getFirstChild();
					while( child != null ){
						// Text, CDATA and comment nodes are all CharacterData, so the text of
						// direct children of each of these kinds is joined.
						if( child instanceof CharacterData ){
							CharacterData cd = (CharacterData) child;
							sb.append( cd.getData() );
						}
						child = child.getNextSibling();
					}
					String text = sb.toString().trim();
					name_ = name_ + text;
				}
				System.out.println(name_);

				// names and types get one entry each per item, so equal indexes describe the same
				// item.
				names.add(name_);
				nameCounter++;

				NodeList type = element.getElementsByTagName("type");
				for(int j=0; j<type.getLength(); j++){
					Element t = (Element) type.item(j);

					StringBuffer sb = new StringBuffer();
					Node child = t.getFirstChild();
					while( child != null ){
						if( child instanceof CharacterData ){
							CharacterData cd = (CharacterData) child;
							sb.append( cd.getData() );
						}
						child = child.getNextSibling();
					}
					String text = sb.toString().trim();
					type_ = type_ + text;
				}
				System.out.println(type_);

				types.add(type_);
				typeCounter++;
			}

		}catch (Exception e) {
			System.out.println(e);
			}
	}

	/**
	 * Builds the same GraphML layout as the other applet: two string keys, then the node elements,
	 * then the edge elements. It writes the result only to outputFileLocation and keeps no string
	 * copy.
	 */
	public void write_xml() {
     try{		  
       // Opening this stream creates or empties the output file, and it is closed at once. The
       // transform at the end writes the document to the same path.
       out = new PrintWriter(new FileOutputStream(outputFileLocation));
       out.close();

        DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
        Document doc = docBuilder.newDocument();

        org.w3c.dom.Comment comment = doc.createComment("An excerpt of an egocentric social network");
        doc.appendChild(comment);
        
	    //create root element
	    Element graphml = doc.createElement("graphml");
	    graphml.setAttribute("xmlns","http://graphml.graphdrawing.org/xmlns");
	    doc.appendChild(graphml);

	    Element graph = doc.createElement("graph");
	    graph.setAttribute("edgedefault","undirected");
	    graphml.appendChild(graph);
          
	    //append data schema
	    org.w3c.dom.Comment com = doc.createComment("data schema");
	    graph.appendChild(com);
	    
          	    Element key1 = doc.createElement("key");
                key1.setAttribute("id","name");
                key1.setAttribute("for", "node");
                key1.setAttribute("attr.name","name");
                key1.setAttribute("attr.type", "string");
                graph.appendChild(key1);
          
                Element key2 = doc.createElement("key");
                key2.setAttribute("id","category");
                key2.setAttribute("for", "node");
                key2.setAttribute("attr.name","category");
                key2.setAttribute("attr.type", "string");
                graph.appendChild(key2);

                //append node list
                Comment com2 = doc.createComment("nodes");
                graph.appendChild(com2);

                Comment com3 = doc.createComment("people");
                graph.appendChild(com3);
                
                // One node element per temp_nodes entry, so an id that repeats in the list repeats
                // in the file.
                for(int i=0; i<temp_nodes.size(); i++){
                	Element node = doc.createElement("node");
                	node.setAttribute("id", temp_nodes.elementAt(i).id);
                	System.out.println(temp_nodes.elementAt(i).id);
	                graph.appendChild(node);
                    
	                Element child;
                	Text text;
                	
	                child = doc.createElement("data");
	                child.setAttribute("key","name");
	                node.appendChild(child);
	                text = doc.createTextNode(temp_nodes.elementAt(i).name);
	                child.appendChild(text);

	                child = doc.createElement("data");
	                child.setAttribute("key","category");
	                node.appendChild(child);
	                text = doc.createTextNode(temp_nodes.elementAt(i).type);
	                child.appendChild(text);
                }

                //append edge list
                Comment com4 = doc.createComment("edges");
                graph.appendChild(com4);
                
                // Each edge's source and target are node ids copied from temp_edges as they are.
                for(int i=0; i<temp_edges.size(); i++){
                	Element link = doc.createElement("edge");
                	link.setAttribute("source", temp_edges.elementAt(i).sourceId);
                	link.setAttribute("target", temp_edges.elementAt(i).targetId);
                	System.out.println(temp_edges.elementAt(i).sourceId);
	                graph.appendChild(link);
                }

                //write the content into XML file
                Source source = new DOMSource(doc);
                File file = new File(outputFileLocation);
                Result result = new StreamResult(file);

                Transformer xformer = TransformerFactory.newInstance().newTransformer();
                // set indent attribute
                xformer.setOutputProperty(OutputKeys.INDENT, "yes");
                xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
                xformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
                xformer.setOutputProperty(OutputKeys.STANDALONE, "no");

                // StreamResult writes to the file that the PrintWriter above emptied.
                xformer.transform(source, result);

       }catch (Exception e) {
       			// Errors from building or writing are printed; the file may then be left empty.
       			System.out.println(e);
			}
    }

}
