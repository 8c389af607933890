package unnamed

import com.alravia.dbschema.schema.Project

/**
 * A project that the data loader made from a file (a model from a file's columns): once imported it
 * gets a diagram of each schema's tables (ImportTask).
 */
class ImportedProject(name: String, dbId: String) : Project(name, dbId)
