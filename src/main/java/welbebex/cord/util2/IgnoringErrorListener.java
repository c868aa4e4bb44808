package welbebex.cord.util2;

import com.a.a.ac;

// ignores request errors and does nothing
final class IgnoringErrorListener implements com.a.a.w {
    @Override
    public void a(ac error) {

    }
}
