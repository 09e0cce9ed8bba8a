package unnamed;

import java.util.concurrent.Callable;

/**
 * Callable that carries the parameters of a background task.
 */
abstract class Worker implements Callable {
    Object params[];

}
