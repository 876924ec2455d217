/*
 * One topic of an exercise set as returned by api/student/teaching/exam/detail. The app reads
 * topics as maps elsewhere, so no field of this typed form is used yet.
 */
package com.owen.model;

public class ExercisesTopicEntity {
}
