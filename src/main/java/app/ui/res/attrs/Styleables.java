package app.ui.res.attrs;

import com.fracture.mercantile.odour.R;

/**
 * Attribute sets of the custom views, from the generated R.styleable.
 */
public final class Styleables {
    public static final int[] FunctionSelected = R.styleable.FunctionSelected;
    public static final int[] ITEM_VIEW = R.styleable.ItemView;
}
