package com.mimevel.dto;

import java.io.Serializable;

/**
 * Result of a BoxResult. No code reads one, so it carries no fields.
 */
public class BoxDto implements Serializable {
}
