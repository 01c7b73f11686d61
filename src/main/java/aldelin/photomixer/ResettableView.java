package aldelin.photomixer;

/**
 * A view on the picture that can be selected; reset() clears the selection.
 */
public interface ResettableView {
    void reset();
}
