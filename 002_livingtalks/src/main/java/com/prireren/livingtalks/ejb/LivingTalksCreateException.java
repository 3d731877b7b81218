package com.prireren.livingtalks.ejb;

import javax.ejb.CreateException;

/**
 * A CreateException that carries the exception it stands for, such as the LivingTalksException of
 * a failed check or a RemoveException passed through a CreateException signature.
 */
public class LivingTalksCreateException extends CreateException
{
    public LivingTalksCreateException(Throwable nested)
    {
        super(nested == null ? null : nested.getMessage());
        this.nested = nested;
    }

    public Throwable getNested()
    {
        return nested;
    }

    private Throwable nested;
}
