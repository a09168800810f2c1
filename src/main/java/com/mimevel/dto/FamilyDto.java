package com.mimevel.dto;

import java.io.Serializable;

/**
 * Entry of a FamilyResult list. No code reads one, so it carries no fields.
 */
public class FamilyDto implements Serializable {
}
