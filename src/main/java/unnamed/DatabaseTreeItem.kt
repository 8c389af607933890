/*
 * Builds a JavaFX tree of one DBMS's drivers with every node expanded. The root holds no value,
 * and it gets one node per driver file. Under each file node go nodes for the driver classes that
 * the file matches, then nodes for the file's driver names that no matched class's jar already
 * lists.
 */
package unnamed

import javafx.scene.control.TreeItem
import java.util.ArrayList

class DatabaseTreeItem : TreeItem<TreeNodeData> {

    constructor(dbms: String) {
        for (file in JdbcDriver.getOrCreate(dbms).getFiles()) {
            val fileItem = DatabaseTreeItem(TreeNodeData(file, null, null))
            this.children.add(fileItem)
            val dbHasJDnames = ArrayList<String>()
            for (driver in file.drivers) {
                dbHasJDnames.add(driver.name)
            }
            for (driverClass in JdbcDriver.getOrCreate(dbms).getJarDriverClasses()) {
                if (file.containsMatch(driverClass)) {
                    fileItem.children.add(DatabaseTreeItem(TreeNodeData(file, driverClass, null)))
                    // Dropping the matched jar's class names here keeps them from being added a
                    // second time as bare name nodes below.
                    dbHasJDnames.removeAll(driverClass.driverJar.driverClassNames)
                }
            }
            // Driver names not covered by a matching driver class get their own node
            for (dbHasJDname in dbHasJDnames) {
                fileItem.children.add(DatabaseTreeItem(TreeNodeData(file, null, dbHasJDname)))
            }
        }
        this.isExpanded = true
    }

    constructor(nodeData: TreeNodeData) : super(nodeData) {
        this.isExpanded = true
    }
}
