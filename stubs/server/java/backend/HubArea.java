/*
 * Backend stand-in for this project: the main hub, textbooks and modules, home study progress and usage time (J7, J8, J13, J21).
 */
package backend;

final class HubArea {
    HubArea(Backend backend) {
    }
}
