package com.alravia.dbschema.schema;

import com.alravia.dbschema.diagram.model.KeyedUnit;

import java.io.File;

import unnamed.SyntaxLanguage;

/**
 * A unit made of SQL text: routines, triggers, scripts and the nodes of the SQL trees.
 */
public abstract class Sql extends KeyedUnit {

    private String text;
    private SyntaxLanguage language = SyntaxLanguage.SQL;
    private File file;

    protected Sql(String name) {
        super(name);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public SyntaxLanguage getLanguage() {
        return language;
    }

    public void setLanguage(SyntaxLanguage language) {
        this.language = language == null ? SyntaxLanguage.SQL : language;
    }

    /** The file the text is kept in, for a unit read from a file; null for one kept in the project. */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public boolean hasFile() {
        return file != null;
    }
}
