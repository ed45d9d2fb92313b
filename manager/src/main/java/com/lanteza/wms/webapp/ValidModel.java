/*
 * Ties bean validation of a whole model object to the model's own isValid method: the annotation
 * on ModelBase names the nested Validator, which forwards each check to the model it is given.
 */
package com.lanteza.wms.webapp;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;

/**
 * Class-level bean-validation constraint of the models: it hands validation to the model's own
 * isValid(context), which reports its errors per field.
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ValidModel.Validator.class)
@Documented
public @interface ValidModel
{
	/**
	 * Message key for the class-level violation, used unless the model's addErrorMessage disables
	 * the default violation and reports against a field.
	 */
	String message() default "{common.invalid}";

	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};

	public static class Validator implements ConstraintValidator<ValidModel, ModelBase>
	{
		public void initialize(ValidModel annotation)
		{
		}

		public boolean isValid(ModelBase model, ConstraintValidatorContext context)
		{
			// A null model counts as valid, so null checks are left to other constraints.
			return model == null || model.isValid(context);
		}
	}
}
