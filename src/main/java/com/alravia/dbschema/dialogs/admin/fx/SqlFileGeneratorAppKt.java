/*
 * Starts the SqlSchemaApp JavaFX application with no arguments. Application.launch blocks until
 * the application exits and may be called only once per JVM.
 */
package com.alravia.dbschema.dialogs.admin.fx;

import javafx.application.Application;

import unnamed.SqlSchemaApp;

public final class SqlFileGeneratorAppKt {
    public static final void launchApp() {
        Application.launch(SqlSchemaApp.class, new String[0]);
    }

    public static void main(String[] args) {
        launchApp();
    }
}
