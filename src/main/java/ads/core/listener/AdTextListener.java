package ads.core.listener;

/**
 * 广告文字回调接口
 */
public interface AdTextListener {
    /**
     * 自定义文字设置接口
     * @param mode 文字模式标识
     * @return 对应模式的文字
     */
    String getText(int mode);

    /**
     * 广告数据获取完成回调
     * @param title 广告标题
     * @param content 广告描述内容
     * @param buttonText 广告按钮文本
     * @param iconUrl 广告图标URL
     * @param adType 广告类型
     * @param videoUrl 视频广告链接
     */
    void onTextReady(String title, String content, String buttonText, String iconUrl, int adType, String videoUrl);
}
