/*
 * A two-way answer callback: one method for the positive choice and one for the negative.
 */
package unnamed;

public interface Callbacks {

    interface Listener {

        void onPositive();

        void onNegative();
    }
}
