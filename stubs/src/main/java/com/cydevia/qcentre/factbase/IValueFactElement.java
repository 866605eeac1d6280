// Stand-in for the framework's IValueFactElement.
package com.cydevia.qcentre.factbase;

public interface IValueFactElement extends IFactElement {
}
