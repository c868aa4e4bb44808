/*
 * Empty marker type implemented by MessageHeaderView and FacePreviewLayout.
 */
package welbebex.cord.ui.tabletNavBar.widgets;

public interface NavBarItem {
}
