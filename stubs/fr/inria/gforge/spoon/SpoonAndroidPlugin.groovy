/*
 * Stand-in for the Spoon Android Gradle plug-in, which no registry serves. It registers the
 * `spoon` extension and, per Android variant, a spoonCheck<Variant> task that runs spoon-core's
 * Launcher with the configured processors over the variant's Java sources, writing no sources.
 */
package fr.inria.gforge.spoon

import org.gradle.api.Plugin
import org.gradle.api.Project
import spoon.Launcher

class SpoonAndroidPlugin implements Plugin<Project> {

    static class SpoonExtension {
        List processorsInstance = []
        boolean noClasspath
        boolean compileOriginalSources
        boolean debug
        SpoonTaskType goal = SpoonTaskType.CHECK
    }

    @Override
    void apply(Project project) {
        SpoonExtension spoon = project.extensions.create('spoon', SpoonExtension)
        project.afterEvaluate {
            def android = project.android
            def variants = android.hasProperty('applicationVariants') ? android.applicationVariants : android.libraryVariants
            variants.all { variant ->
                project.task("spoonCheck${variant.name.capitalize()}").doLast {
                    def launcher = new Launcher()
                    launcher.environment.noClasspath = spoon.noClasspath
                    variant.sourceSets*.javaDirectories.flatten().findAll { it.exists() }.each { launcher.addInputResource(it.path) }
                    spoon.processorsInstance.each { launcher.addProcessor(it) }
                    launcher.buildModel()
                    launcher.process()
                }
            }
        }
    }
}
