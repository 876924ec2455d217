/*
 * Backend stand-in for this project: dubbing (J10).
 */
package backend;

final class DubbingArea {
    DubbingArea(Backend backend) {
    }
}
