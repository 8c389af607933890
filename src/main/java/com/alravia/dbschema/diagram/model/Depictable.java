/*
 * Contract for an item that can be moved to new coordinates and reports its Bounds2 position. It
 * also gives cost values, either for a named mode or against another Depictable.
 */
package com.alravia.dbschema.diagram.model;

import unnamed.Bounds2;

public interface Depictable {
    void moveTo(double newX, double newY);

    Bounds2 getPosition();

    boolean isMarkedForDeletion();

    double getGlobalCost(String mode);

    double getDependencyCost(Depictable choice1);
}
