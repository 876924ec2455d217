/*
 * Backend stand-in for this project: parent settings (J20).
 */
package backend;

final class SettingsArea {
    SettingsArea(Backend backend) {
    }
}
