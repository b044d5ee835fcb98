/* Stand-in for the Spoon Gradle plug-in's goal type, which no registry serves: the goal the code sets. */
package fr.inria.gforge.spoon

enum SpoonTaskType {
    CHECK
}
