/*
 * Backend stand-in for this project: e-books and interactive videos (J9, J12b).
 */
package backend;

final class BookVideoArea {
    BookVideoArea(Backend backend) {
    }
}
