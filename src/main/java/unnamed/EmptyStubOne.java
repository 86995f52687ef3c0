/*
 * Declares an empty public class that holds no state or behavior.
 */
package unnamed;

/**
 * Instances come only from the implicit no-argument constructor.
 */
public class EmptyStubOne {}
