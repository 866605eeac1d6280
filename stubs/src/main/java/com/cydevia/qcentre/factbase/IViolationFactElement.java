// Stand-in for the framework's IViolationFactElement.
package com.cydevia.qcentre.factbase;

public interface IViolationFactElement extends IFactElement {
}
