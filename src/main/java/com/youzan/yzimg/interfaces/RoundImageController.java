package com.youzan.yzimg.interfaces;

/**
 * 支持圆角的图片加载控制
 */
public interface RoundImageController extends ImageController {
}
