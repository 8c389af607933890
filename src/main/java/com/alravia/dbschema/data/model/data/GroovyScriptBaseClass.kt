package com.alravia.dbschema.data.model.data

import groovy.lang.Script

/**
 * The class every Groovy script of the program extends (GroovyCompilerConfiguration names it as the
 * script base class). The scripts reach the session and the model through their binding (`sql`,
 * `schema`, `connector`), which [Script] already resolves as variables.
 */
abstract class GroovyScriptBaseClass : Script()
