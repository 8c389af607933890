/*
 * Single-method factory that builds a Node from any number of string parameters.
 */
package unnamed;

import javafx.scene.Node;

@FunctionalInterface
public interface NodeFactory {
    Node createNode(String... params);
}
