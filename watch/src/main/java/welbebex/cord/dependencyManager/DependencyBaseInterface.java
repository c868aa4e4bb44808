/*
 * Empty interface with no members, implemented by CurrentUserControllerW.
 */
package welbebex.cord.dependencyManager;

public interface DependencyBaseInterface {

}
