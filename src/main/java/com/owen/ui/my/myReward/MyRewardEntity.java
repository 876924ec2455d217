/*
 * One card of the reward list. The cards carry no data yet: every row shows the same layout.
 */
package com.owen.ui.my.myReward;

public class MyRewardEntity {
}
