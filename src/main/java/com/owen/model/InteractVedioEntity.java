package com.owen.model;

/**
 * 互动视频
 */

public class InteractVedioEntity {
}
