/*
 * Holds an integer id, a display label, an optional data object and a leaf flag for use as one
 * entry of a tree. Identity is the id alone: equals and hashCode both ignore label and data, so
 * nodes with equal ids collide in hash sets and maps. TreeNode builds its nodes with this class
 * and appends a "/" terminator to the labels of parent entries.
 */
package com.calnolia.util.treenode;

import java.io.Serializable;

public class Node implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	private int id;
	private String label;
	private Object data;
	private Boolean isLeafNode;
	
	public Node (int id, String label) {
		this(id, label, null, null);
	}
	
	public Node (int id, String label, Object data, Boolean isLeafNode) {
		this.setId(id);
		this.setLabel(label);
		this.setData(data);
		this.setIsLeafNode(isLeafNode);
	}
	
	/**
	 * Drops the last character of the label in place and returns the same node; an empty label
	 * throws StringIndexOutOfBoundsException.
	 */
	public Node trimLastChar() {
		this.label = this.label.substring(0,this.label.length()-1);
		return this;		
	}
	
	public String toString(){
		return getLabel();
	}	
    
	// Equal to a node with the same id, or to that id itself
	public boolean equals(Object other)
	{
		// A node equals any Node or Integer with the same id; any other type, including null,
		// gives false.
		if (other instanceof Node) return this.id == ((Node) other).getId();
		return other instanceof Integer ? this.id == (Integer) other : false;
	}

	public int hashCode()
	{
		return id;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
	
	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
	
	public Boolean getIsLeafNode() {
		return isLeafNode;
	}

	public void setIsLeafNode(Boolean isLeafNode) {
		this.isLeafNode = isLeafNode;
	}
}
