/*
 * One row of the study report (api/personal/report). The presenter only checks whether the
 * request succeeded, so no field of a row is read.
 */
package com.owen.model;

public class LearnReportModel {
}
