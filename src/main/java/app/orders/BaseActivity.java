package app.orders;

import androidx.appcompat.app.d_2;

/**
 * Empty abstract base that adds nothing to d_2.
 */
public abstract class BaseActivity extends d_2 {
}
