/*
 * Backend stand-in for this project: the parents' platform (J19).
 */
package backend;

final class ParentArea {
    ParentArea(Backend backend) {
    }
}
