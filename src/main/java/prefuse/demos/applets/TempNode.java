/*
 * One graph node with a name, a category in type, an id, and a root flag.
 */
package prefuse.demos.applets;

public class TempNode {
	public String name;
	public String type;
	public String id;
	public Boolean root = false;
	
	TempNode (String _name, String _type, String _id){
		name = _name;
		type = _type;
		id = _id;
	}
}
