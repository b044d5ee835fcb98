/*
 * Base Gradle task for code generation. Its task action first validates the darts and output
 * settings and creates the output directory. It then logs both settings at debug level and parses
 * every dart definition with DartParser. Finally it passes the parsed list to the subclass's
 * generateAndWriteFiles, which does the actual writing.
 */
package io.belvovan.plugin.tasks

import io.belvovan.interpretor.parser.DartParser
import io.belvovan.interpretor.structure.Dart

import org.gradle.api.DefaultTask
import org.gradle.api.logging.Logger
import org.gradle.api.tasks.TaskAction

abstract class GenerationTask extends DefaultTask {

    /**
     * Dart definition folder or file.
     */
    File darts

    /**
     * Output directory where as all code will be placed.
     */
    File output

    /**
     * Logger
     */
    protected Logger log

    GenerationTask() {
        // The logger is taken from the owning project when the task is created.
        this.log = project.logger
    }

    /**
     * Default processing defined in the task.
     */
    @TaskAction
    def exec() {
        // Validation has to come first: later steps dereference darts and write into output.
        prepareEnvironment()
        printEnvironment(log.&debug)
        generateAndWriteFiles(retrieveDarts())
    }

    private List<Dart> retrieveDarts() {
        ArrayList<Dart> dartList = new ArrayList<Dart>()
        // A missing source path stops the task with an IOException, not with an empty list.
        if (!darts.exists()) {
            throw new IOException("File not found: " + darts.absolutePath)
        }
        if (darts.isDirectory()) {
            // The listing is not recursive, and every entry, including subdirectories, is handed
            // to the parser in the order listFiles returns.
            for (File f : darts.listFiles()) {
                dartList.add(parseDart(f))
            }
        } else {
            dartList.add(parseDart(darts))
        }
        return dartList
    }

    private Dart parseDart(File f) {
        log.debug("Using : " + f.getAbsolutePath())
        new DartParser(f).readDart()
    }

    /**
     * Generate and write all file written for the task. All the
     * darts files has been parsed and interpreted here.
     *
     * @param dartList The darts definition parsed.
     */
    protected abstract void generateAndWriteFiles(List<Dart> dartList)

    /**
     * Prepare execution environment.
     */
    protected void prepareEnvironment() {
        // Both settings are mandatory. Missing values fail here with a message naming the setting.
        if (darts == null) throw new IllegalArgumentException("Missing 'darts' configuration")
        if (output == null) throw new IllegalArgumentException("Missing 'output' configuration")
        // mkdirs also creates any missing parent directories.
        if(!output.exists()) output.mkdirs()
    }

    /**
     * printer is any one-argument callable, such as a method reference to log.debug as used in
     * exec.
     */
    protected printEnvironment(printer) {
        printer "----------------------------------------"
        printer "darts: ${darts}"
        printer "output: ${output}"
        printer "----------------------------------------"
    }
}
