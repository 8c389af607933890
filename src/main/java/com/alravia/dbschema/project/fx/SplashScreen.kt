/*
 * A JavaFX preloader that shows an undecorated 300 by 200 window with a grey title and the build's
 * version and number while the application starts. It closes the window once the launcher reports
 * BEFORE_START. start keeps the stage so that handleStateChangeNotification can later hide that
 * same window.
 */
package com.alravia.dbschema.project.fx

import javafx.application.Preloader
import javafx.application.Preloader.StateChangeNotification
import javafx.scene.Scene
import javafx.scene.effect.Reflection
import javafx.scene.layout.AnchorPane
import javafx.scene.paint.Color
import javafx.scene.text.Font
import javafx.scene.text.FontWeight
import javafx.scene.text.Text
import javafx.stage.Stage
import javafx.stage.StageStyle
import unnamed.GitBuildInfoLoader

class SplashScreen : Preloader() {

    private lateinit var stage: Stage

    override fun start(stage: Stage) {
        this.stage = stage
        stage.initStyle(StageStyle.UNDECORATED)
        stage.scene = createScene()
        stage.show()
    }

    fun createScene(): Scene {
        val r = Reflection()
        // A fraction of 0.7 makes the reflection show 70 percent of the title's height below it.
        r.fraction = 0.7

        val text = Text("DbSchema")
        text.effect = r
        text.isCache = true
        text.fill = Color.GRAY
        text.font = Font.font(null, FontWeight.BOLD, 32.0)

        val info = GitBuildInfoLoader.info
        // Shows the Gradle version and build number from the loaded build info, for example "1.2
        // #345".
        val versionText = Text("${info.gradle.version} #${info.buildNumber}")
        versionText.isCache = true
        versionText.fill = Color.GRAY
        versionText.font = Font.font(null, FontWeight.BOLD, 18.0)

        val root = AnchorPane()
        root.styleClass.add("wallpaper")
        root.children.addAll(text, versionText)
        AnchorPane.setLeftAnchor(text, 20.0)
        AnchorPane.setTopAnchor(text, 20.0)
        AnchorPane.setLeftAnchor(versionText, 30.0)
        AnchorPane.setTopAnchor(versionText, 60.0)
        return Scene(root, 300.0, 200.0)
    }


    override fun handleStateChangeNotification(notification: StateChangeNotification) {
        // BEFORE_START arrives just before the application's own start runs, so the splash window
        // hides as the main window is about to appear.
        if (notification.type == StateChangeNotification.Type.BEFORE_START) {
            stage.hide()
        }
    }
}
