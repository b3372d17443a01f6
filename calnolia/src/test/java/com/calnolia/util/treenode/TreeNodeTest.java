/*
 * Exercises TreeNode through a small file-tree subclass whose content list supplies the entries to
 * split. Entries made with createNode come back as parent nodes, and the assertions show their
 * labels with a trailing slash. Entries made with createLeaf come back as child nodes in content
 * order. The node's own name keeps only the last path segment.
 */
package com.calnolia.util.treenode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.google.common.base.Function;

public class TreeNodeTest {
	// A folder of a file tree: labels ending with the terminator are folders, the others files
	static class Folder extends TreeNode {
		private static final long serialVersionUID = 1L;
		private final List<Node> content;

		Folder(Node name, List<Node> content) {
			super(name);
			this.content = content;
		}

		@Override
		protected Iterable<Node> getTreeStructure() {
			return content;
		}

		@Override
		protected Function<Node, TreeNode> getParentNodeFunction() {
			// Each parent entry becomes a folder with empty content, so the split goes only one
			// level deep.
			return node -> new Folder(node, List.of());
		}

		@Override
		protected Function<Node, Node> getChildNodeFunction() {
			// Child entries pass through unchanged, which is why the equality and indexOf checks
			// below match plain Node values.
			return node -> node;
		}
	}

	@Test
	public void splitsParentsFromChildren() {
		// Built with null content and used only as a factory for createNode and createLeaf; its
		// own tree is never read.
		Folder root = new Folder(new Node(0, "home/docs"), null);
		Folder folder = new Folder(new Node(0, "home/docs"), List.of(root.createNode(1, "photos"), root.createLeaf(2, "cv.txt"),
				root.createNode(3, "music"), root.createLeaf(4, "notes.txt")));

		// Of "home/docs", only the segment after the last slash is kept as the name.
		assertEquals("docs", folder.getChildNodeName().getLabel());
		assertEquals(2, folder.getParentNodes().size());
		assertEquals("photos/", folder.getParentNodes().get(0).getParentNodeName().getLabel());
		// Leaves keep their order from the content list, and the parent entries are left out.
		assertEquals("[cv.txt, notes.txt]", folder.getChildNodes().toString());
		assertTrue(folder.getChildNodes().contains(new Node(2, "cv.txt")));
		assertEquals(1, folder.getChildNodes().indexOf(new Node(4, "notes.txt")));
	}
}
