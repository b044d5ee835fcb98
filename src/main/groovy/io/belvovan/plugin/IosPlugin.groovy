/*
 * Gradle plugin that requires the Objective-C plugin and registers the "dart" configuration
 * extension. Once the project is evaluated, it creates a dartObjCTask of type ObjCTask. It then
 * adds the generated sources to the Objective-C compile task and makes that compile task depend on
 * the generator.
 */
package io.belvovan.plugin

import org.gradle.api.Plugin
import org.gradle.api.Project
import org.gradle.api.Task
import org.gradle.language.objectivec.plugins.ObjectiveCPlugin

import io.belvovan.plugin.tasks.ObjCTask

class IosPlugin implements Plugin<Project> {

    void apply(Project project) {
        // Fails fast at apply time, so the Objective-C plugin must be applied before this one.
        if (!project.plugins.hasPlugin(ObjectiveCPlugin)) {
            throw new IllegalStateException("The objective-c plugin is required")
        }

        // Create extension allowing to configure the plugin
        project.extensions.create("dart", ConfigExtension)

        // Register the ObjC generation task as a dependency
        project.afterEvaluate {
            // The lookup also searches subprojects; Groovy's first() throws if no task with this
            // name exists.
            def compileIosTask = project.getTasksByName("ObjectiveCCompile", true).first()
            System.out.println(compileIosTask)
            Map objCTaskInfo = new HashMap()
            objCTaskInfo.put("type", ObjCTask.class)
            objCTaskInfo.put("description", "Generates Objective-C code from dart.")
            objCTaskInfo.put("group", "Dart")
            // With overwrite set, an existing task named dartObjCTask is replaced instead of
            // causing a name clash.
            objCTaskInfo.put("overwrite", true)

            Task objCTask = project.task(objCTaskInfo, "dartObjCTask")
            ConfigExtension extension = project.dart

            objCTask.darts = extension.darts ? project.file(extension.darts) : null
            objCTask.output = extension.output ? project.file(extension.output) : null

            // Both the fixed generated/source/dart folder under the build directory and the
            // configured output are added as compile sources.
            compileIosTask.source(project.files("${project.buildDir}/generated/source/dart", extension.output ?: []).asFileTree.matching { include "**/*.m" })

            // Makes the generation task run before compilation, so the generated sources exist
            // when the compile task needs them.
            compileIosTask.dependsOn objCTask
        }
    }
}
