/*
 * Backend stand-in for this project: speaking practice and exercises (J11, J12).
 */
package backend;

final class PracticeArea {
    PracticeArea(Backend backend) {
    }
}
