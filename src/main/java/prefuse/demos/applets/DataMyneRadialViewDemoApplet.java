/*
 * Fetches JSON from the dmURL address and turns it into a two-level graph held in temp_nodes and
 * temp_edges, with the root, its direct results, and their sub-results. It then writes that graph
 * as GraphML to a local file and to the xmltxt string. init hands xmltxt to
 * DataMyneRadialViewDemo.demoS and shows the panel it returns. The call order matters: write_xml
 * reads the vectors that read_web_json fills, and demoS needs the string that write_xml sets. Both
 * steps print their errors and return, so a failed fetch still gives a GraphML document with no
 * nodes.
 */
package prefuse.demos.applets;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Vector;

import javax.swing.JPanel;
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
import org.w3c.dom.Comment;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

import prefuse.demos.DataMyneRadialViewDemo;
import prefuse.util.ui.JPrefuseApplet;

public class DataMyneRadialViewDemoApplet extends JPrefuseApplet {

	/**
	 * Filled by read_web_json with the root first; each later node is checked against every listed
	 * name, so no two entries share a name.
	 */
	Vector<TempNode> temp_nodes = new Vector<TempNode>();
	/**
	 * One entry per level-1 and level-2 result, with duplicates kept; the ids are those of the
	 * entries in temp_nodes.
	 */
	Vector<TempLink> temp_edges = new Vector<TempLink>();
	
	/**
	 * Can be overridden at launch with -DdmURL=...; it is read once when the applet object is
	 * built.
	 */
	String dmURL = System.getProperty("dmURL", "http://api.example/django/test-api/related");
	/**
	 * A relative path, so the file lands in the process's working directory.
	 */
	String outputFileLocation = "myOutputTESTTHREE.xml";
	String xmlReadFileLocation = "myOutputTESTTHREE.xml";

	/**
	 * Stays null until write_xml finishes its string transform.
	 */
	String xmltxt = null;

	
	
	/**
	 * Sizes the applet and builds the view only after both steps have run, whatever either step
	 * did with errors.
	 */
	public void init() {
		read_web_json();
		write_xml();
		
		setSize(600, 600);

		// The "name" argument is the same string as the key id that write_xml gives node names.
		JPanel app = DataMyneRadialViewDemo.demoS(xmltxt, "name");
		setContentPane(app);
	}

	
	/**
	 * Expects an object with a "root" string and a "results" array; each result has name,
	 * category, id, and its own "results" array of entries with the same three fields.
	 */
	public void read_web_json() {
		
		try{	  
			URL url = new URL(dmURL);
			BufferedReader in = new BufferedReader(
					new InputStreamReader(url.openStream()));

			String inputLine;
			// Lines are joined without newlines, which JSON parsing tolerates because newlines are
			// only whitespace there.
			String webtxt = "";
			while ((inputLine = in.readLine()) != null)
				webtxt = webtxt + inputLine;
			in.close();

			JSONObject webData = new JSONObject(webtxt);
			
			//create root node
			String rootName = (String) webData.get("root");
			// The root's id is the literal "root", so every level-1 edge has "root" as its source.
			TempNode rootNode = new TempNode(rootName, "root", "root");
			rootNode.root = true;
			temp_nodes.add(rootNode);
			
			//get connections
			JSONArray results = webData.getJSONArray("results");
			for(int i=0; i<results.length(); i++){
				JSONObject n = results.getJSONObject(i);
				String _name = n.getString("name");
				String _category = n.getString("category");
				String _id = n.getString("id");
				// Nodes are matched by name only, not id. A node whose name is already listed is
				// skipped, and its edges use the listed node's id.
				boolean add_node = true;

				for(int k=0; k<temp_nodes.size(); k++){
					if( temp_nodes.elementAt(k).name.equals(_name)){ add_node = false; _id = temp_nodes.elementAt(k).id; }
				}

				TempNode n2 = new TempNode(_name, _category, _id);
				if( add_node )temp_nodes.add(n2);
				// The edge is added even when the node was a duplicate, so a name listed twice
				// under the root gives two parallel edges to one node.
				TempLink l2 = new TempLink(rootNode.id, n2.id);
				temp_edges.add(l2);
				
				//get level-2 connections
				JSONArray sub_results = n.getJSONArray("results");
				for(int j=0; j<sub_results.length(); j++){
					JSONObject o = sub_results.getJSONObject(j);
					String _name2 = o.getString("name");
					String _cat2 = o.getString("category");
					String _id2 = o.getString("id");
	
					boolean add2 = true;
					
					// Example: level-1 "A" has id "5" and a later sub-result "A" has id "9"; the
					// match sets _id2 to "5", no node is added, and the edge points to "5".
					for(int k=0; k<temp_nodes.size(); k++){
						if( temp_nodes.elementAt(k).name.equals(_name2)){ add2 = false; _id2 = temp_nodes.elementAt(k).id; }
					}

					TempNode n3 = new TempNode(_name2, _cat2, _id2);
					if( add2 )temp_nodes.add(n3);
					
					// n2.id is the id already adjusted for a duplicate name, so level-2 edges
					// attach to the node that is actually listed.
					TempLink l3 = new TempLink(n2.id, n3.id);
					temp_edges.add(l3);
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
	 * Builds a GraphML DOM with two string keys, one node per temp_nodes entry carrying name and
	 * category data, and one edge per temp_edges entry, all inside a single graph element.
	 */
	public void write_xml() {
		
		try{		  
			DocumentBuilderFactory dbfac = DocumentBuilderFactory.newInstance();
			DocumentBuilder docBuilder = dbfac.newDocumentBuilder();
			Document doc = docBuilder.newDocument();

			Comment comment = doc.createComment("An excerpt of an egocentric social network");
			doc.appendChild(comment);

			//create root element
			Element graphml = doc.createElement("graphml");
			// Set as a plain attribute, because the builder is not namespace-aware.
			graphml.setAttribute("xmlns","http://graphml.graphdrawing.org/xmlns");
			doc.appendChild(graphml);

			Element graph = doc.createElement("graph");
			// With undirected edges, the source and target order gives no direction.
			graph.setAttribute("edgedefault","undirected");
			graphml.appendChild(graph);

			//append data schema
			org.w3c.dom.Comment com = doc.createComment("data schema");
			graph.appendChild(com);

			// The data elements below refer to these key ids through their key attribute.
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

			for(int i=0; i<temp_nodes.size(); i++){
				Element node = doc.createElement("node");
				node.setAttribute("id", temp_nodes.elementAt(i).id);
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
				// The node's type field is written under the category key.
				text = doc.createTextNode(temp_nodes.elementAt(i).type);
				child.appendChild(text);
			}

			//append edge list
			Comment com4 = doc.createComment("edges");
			graph.appendChild(com4);

			for(int i=0; i<temp_edges.size(); i++){

				Element link = doc.createElement("edge");
				link.setAttribute("source", temp_edges.elementAt(i).sourceId);
				link.setAttribute("target", temp_edges.elementAt(i).targetId);
				graph.appendChild(link);

			}

			//serialize the content into an XML string
			Source source = new DOMSource(doc);
			File file = new File(outputFileLocation);
			Result result = new StreamResult(file);

			Transformer xformer = TransformerFactory.newInstance().newTransformer();
		    // set indent attribute
			xformer.setOutputProperty(OutputKeys.INDENT, "yes");
			xformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
			xformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			xformer.setOutputProperty(OutputKeys.STANDALONE, "no");

			// Writes the document with indentation to outputFileLocation. If the file can't be
			// written, the error is printed and xmltxt below still goes to the view.
			try{
				PrintWriter out = new PrintWriter(new FileOutputStream(outputFileLocation));
				out.close();
				xformer.transform(source, result);
			}catch(Exception e) {
				System.out.println(e);
			}

			// This transformer has no output properties set, so xmltxt uses the defaults: no
			// indentation and an XML declaration.
			StringWriter writer = new StringWriter();
		    StreamResult string_result = new StreamResult(writer);
		    TransformerFactory tf = TransformerFactory.newInstance();
		    Transformer transformer = tf.newTransformer();
		    transformer.transform(source, string_result);
		    // If any earlier step throws, control jumps to the outer catch and xmltxt keeps its
		    // previous value, which is null on the first run.
		    xmltxt = writer.toString();

			System.out.println(xmltxt);

			}catch(Exception e) {
				System.out.println(e);
				}
	}	

}
