package com.calnolia.util.treenode;

import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class TreeNode implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private List<TreeNode> parentNodes;
	private List<Node> childNodes;
	private Node parentNodeName;
	private Node childNodeName;
	
	/**
	 * Retrieves a collection of Nodes in the path of interest in this node.
	 */
	protected abstract Iterable<Node> getTreeStructure();
	
	/**
	 * Returns a function that transforms from a Node to a TreeNode
	 */
	protected abstract Function<Node, TreeNode> getParentNodeFunction();
	
	/**
	 * Returns a function that transforms from a Node to a Node
	 */
	protected abstract Function<Node, Node> getChildNodeFunction();
	
	/**
	 * Constructor
	 */
	public TreeNode(){}
	
	/**
	 * Constructor
	 * @param parentNodeName
	 */
	public TreeNode(Node parentNodeName){
		// This runs getTerminator() before the subclass constructor body, so an override must not
		// rely on subclass fields.
		init(parentNodeName);
	}
	
	/**
	 * Overriding this changes label splitting in init, the suffix added by createNode and both
	 * filters.
	 */
	public String getTerminator()
	{
		return "/";
	}
	
	/**
	 * Sets the parent node name and derives the child node name from the part of its label after the last terminator.
	 * @param parentNodeName
	 */
	protected void init(Node parentNodeName)
	{
		this.parentNodeName = parentNodeName;
		// A label "root/docs" keeps id and yields the child name "docs". With no terminator, the
		// child name is the same Node object as the parent name. parentNodeName must not be null.
		int idx = getParentNodeName().getLabel().lastIndexOf(getTerminator());
		if (idx != -1)
		{
			setChildNodeName(new Node(getParentNodeName().getId(), getParentNodeName().getLabel().substring(idx + 1)));
		}
		else
		{
			setChildNodeName(getParentNodeName());
		}
	}
	
	/**
	 * Creates a node whose label ends with the terminator
	 * @param id
	 * @param label
	 * @return
	 */
	protected Node createNode(int id, String label)
	{
		// A null label becomes "null/" through String.valueOf.
		return new Node(id, new StringBuilder(String.valueOf(label)).append(getTerminator()).toString());
	}
	
	/**
	 * Creates a leaf
	 * @param id
	 * @param label
	 * @return
	 */
	protected Node createLeaf(int id, String label)
	{
		// A label containing the terminator is still treated as a parent by the filters.
		return new Node(id, label);
	}
	
	/**
	 * Creates a node whose label ends with the terminator
	 * @param id
	 * @param label
	 * @param data
	 * @param isCollection
	 * @return
	 */
	protected Node createNode(int id, String label, Object data, Boolean isCollection)
	{
		return new Node(id, new StringBuilder(String.valueOf(label)).append(getTerminator()).toString(), data, isCollection);
	}
	
	/**
	 * Creates a leaf
	 * @param id
	 * @param label
	 * @param data
	 * @param isCollection
	 * @return
	 */
	protected Node createLeaf(int id, String label, Object data, Boolean isCollection)
	{
		return new Node(id, label, data, isCollection);
	}
	
	
	//**************************************************************************** BEGIN GETTERS/SETTERS *************************************************************************/
	
	/**
	 * Returns a list of parent TreeNodes of this node
	 * @return
	 */
	public synchronized List<TreeNode> getParentNodes()
	{
		// Built once from getTreeStructure() and cached. Passing null to setParentNodes forces a
		// rebuild on the next call.
		if (this.parentNodes == null)
		{
			parentNodes = Lists.newArrayList();
		    Iterables.addAll(parentNodes, 
		    		Iterables.transform(
		    				Iterables.filter(getTreeStructure(), getParentNodeFilterPredicate()),
		    								getParentNodeFunction()));
		}
		return this.parentNodes;
	}
	
	/**
	 * Returns a list of child Nodes of this node
	 * @return
	 */
	public synchronized List<Node> getChildNodes()	
	{
		// Built once and cached, like the parent list. Passing null to setChildNodes forces a
		// rebuild.
		if (this.childNodes == null)
		{
			childNodes = new ArrayList<Node>();
			Iterables.addAll(childNodes, 
					 Iterables.transform(
			    			  Iterables.filter(getTreeStructure(), getChildNodeFilterPredicate()),
					 getChildNodeFunction()));
		}
	    return childNodes;
	}
	
	/**
	 * Returns a Predicate that selects the nodes whose label contains the terminator
	 * @return
	 */
	public Predicate<Node> getParentNodeFilterPredicate()
	{
		Predicate<Node> filter = new Predicate<Node>(){
			public boolean apply(Node input) {
				// Labels made by createNode end with the terminator, so they land here. This
				// filter and the child filter are exact opposites, so each node goes to exactly
				// one list.
				return input.getLabel().contains(getTerminator());
			}
		};
		return filter;
	}
	
	/**
	 * Returns a Predicate that selects the nodes whose label does not contain the terminator
	 * @return
	 */
	public Predicate<Node> getChildNodeFilterPredicate()
	{
		Predicate<Node> filter = new Predicate<Node>(){
			public boolean apply(Node input) {
				return !input.getLabel().contains(getTerminator());
			}
		};
		return filter;
	}

	public void setParentNodes(List<TreeNode> parentNodes) {
		this.parentNodes = parentNodes;
	}

	public void setChildNodes(List<Node> childNodes) {
		this.childNodes = childNodes;
	}

	public Node getParentNodeName() {
		return parentNodeName;
	}

	public void setParentNodeName(Node parentNodeName) {
		this.parentNodeName = parentNodeName;
	}

	public Node getChildNodeName() {
		return childNodeName;
	}

	public void setChildNodeName(Node childNodeName) {
		this.childNodeName = childNodeName;
	}
	
	//**************************************************************************** END GETTERS/SETTERS *************************************************************************/

	
}
