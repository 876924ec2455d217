/*
 * Backend stand-in for this project: the learning resources every module lists (data/res_*.json), study records, ratings and favourites.
 */
package backend;

final class StudyArea {
    StudyArea(Backend backend) {
    }
}
