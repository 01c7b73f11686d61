package aldelin.photomixer.CommonDataUtils;

/**
 * One sticker picture in the assets.
 */
public class StickerItem {
    public String assetPath;
}
