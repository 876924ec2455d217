/*
 * One detail row of a picture-book evaluation or activity (api/emp/arrang/getLearnResourceDetails,
 * fk_videolist). Only the reply type is declared; no screen reads its fields.
 */
package com.owen.model;

public class FruitDetail {
}
