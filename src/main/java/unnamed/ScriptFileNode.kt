/*
 * Models a script file or directory as a tree node, under a root node that has no file. A file
 * node for a directory lists the directory's entries and builds a child node for each one. Each
 * child runs the same constructor, so the whole subtree is built eagerly. Text comes from two
 * separate caches: getText reads the file once and may hold an error message, while getContent
 * reads it line by line once and yields null on failure or for directories. The syntax language is
 * picked from the lowercased file name.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Sql
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.nio.file.Path
import java.util.Locale

/**
 * Tree node for a Groovy script file or directory.
 */
class ScriptFileNode : Sql {
    
    private val recursive: Boolean
    private val parent: ScriptFileNode?
    private var contentLoaded = false
    /**
     * Filled lazily by getContent; contentLoaded keeps a null result from being read again.
     */
    private var content: String? = null
    /**
     * Backing cache for getText and setText, kept apart from content; once it is non-null, it is
     * never reread from the file.
     */
    private var contentInternal: String? = null

    override fun getText(): String? {
        try {
            val f = file
            if (contentInternal == null && f != null) {
                // On a failed read the exception message becomes the cached text and is returned
                // from then on.
                contentInternal = FileInputStream(f).use { TextIo.readText(it) }
            }
        } catch (ex: IOException) {
            contentInternal = ex.localizedMessage
        }
        return contentInternal
    }

    override fun setText(s: String?) {
        contentInternal = s
    }
    
    /**
     * Root node constructor
     */
    constructor() : super("Root") {
        this.recursive = false
        this.parent = null
    }

    /**
     * File node constructor
     */
    constructor(parent: ScriptFileNode, n: String?, file: File?, recursive: Boolean) 
        : super(n ?: file?.let { baseName(it)?.replace("-", " ") } ?: "Groovy Script") {
        this.recursive = recursive
        // Assigned before loadChildren runs, because the directory check reads it.
        this.file = file
        this.parent = parent
        loadChildren()
    }

    val isRecursive: Boolean
        get() = recursive
    
    override fun getParent(): TreeUnit? = parent
    
    fun getParentNode(): ScriptFileNode? = parent
    
    fun getContent(): String? {
        if (!contentLoaded) {
            contentLoaded = true
            content = readFileContent()
        }
        return content
    }
    
    /**
     * Child nodes of a directory node
     */
    private val children: MutableList<ScriptFileNode> = mutableListOf()

    override fun getChildren(): List<ScriptFileNode> = children
    
    fun loadChildren() {
        if (hasFile() && file!!.isDirectory) {
            children.clear()
            // listFiles returns null on an I/O error, which leaves the node without children.
            file!!.listFiles()?.forEach { child ->
                children.add(ScriptFileNode(this, null, child, recursive))
            }
        }
    }
    
    /**
     * Build a text from the lines of the script file.
     * Returns null for directories or when the file cannot be read.
     */
    private fun readFileContent(): String? {
        if (file == null || file!!.isDirectory) return null
        
        return try {
            // Lines are rejoined with single newline characters, so CRLF endings become LF and a
            // final line ending is dropped.
            file!!.bufferedReader().use { reader ->
                reader.lineSequence().joinToString("\n")
            }
        } catch (e: IOException) {
            null
        }
    }

    override fun getLanguage(): SyntaxLanguage =
        if (hasFile()) {
            // For example, "Build.GROOVY" maps to Groovy and "Makefile" maps to Bash. "README" has
            // no dot, so it gives an empty extension and falls back to SQL.
            when (file!!.name.lowercase(Locale.getDefault()).let { name ->
                // Check for files without extensions
                when {
                    name == "makefile" || name == "dockerfile" -> "bash"
                    else -> name.substringAfterLast('.', "")
                }
            }) {
                "json" -> SyntaxLanguage.Json
                "js" -> SyntaxLanguage.JavaScript
                "groovy" -> SyntaxLanguage.Groovy
                "sql" -> SyntaxLanguage.SQL
                "xml" -> SyntaxLanguage.XML
                "sh", "bash" -> SyntaxLanguage.Bash
                "md" -> SyntaxLanguage.Markdown
                "html", "htm", "css", "txt", "yml", "yaml" -> SyntaxLanguage.PlainText
                else -> SyntaxLanguage.SQL
            }
        } else SyntaxLanguage.SQL
    
    override fun setLanguage(language: SyntaxLanguage) {
        super.setLanguage(language)
    }

    override fun getSymbolicName(): String = "Groovy Script"

    override fun getIcon(): NodeFactory = IconFactory.scriptIcon()

    override fun toString(): String = name

    override fun refresh() {
        // No-op, children are loaded on construction
    }

    fun getIsDirectory(): Boolean = hasFile() && file!!.isDirectory

    /**
     * Check if this node's file is the given path or lies under it.
     */
    fun isUnder(path: Path): Boolean {
        val nodePath = file?.toPath() ?: return false
        // Path.startsWith compares whole name components, so /a/bc does not count as lying under
        // /a/b.
        return nodePath == path || nodePath.startsWith(path)
    }
}
